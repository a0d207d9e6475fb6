package com.zaldenix.cet4.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.sqlite.db.DBOpenHelper;
import com.zaldenix.cet4.activity.sqlite.mode.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionABCActivityTest {

	@Test
	public void sectionBOpensTheListWithTypeTwoAndItsCollections() {
		CollectionABCActivity activity = Robolectric.setupActivity(CollectionABCActivity.class);
		Collection a = new Collection();
		a.TestTime = "201306";
		a.TestType = 1;
		a.Number = 3;
		Collection b = new Collection();
		b.TestTime = "201306";
		b.TestType = 2;
		b.Number = 5;
		DBOpenHelper helper = new DBOpenHelper(activity);
		helper.insertCollection(a);
		helper.insertCollection(b);

		activity.findViewById(R.id.collect_section_b).performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CollectionListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("type"));
		assertEquals(1, DataManager.Instance().collections.size());
		assertEquals(5, DataManager.Instance().collections.get(0).Number);
	}
}
