package com.zaldenix.cet4.frame.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	/** No screen has set the application yet: the settings still work, unset strings are "". */
	@Test
	public void unsetStringIsEmptyAndStoredValuesComeBack() {
		assertEquals("", ConfigManager.Instance().loadString("updateAD"));
		ConfigManager.Instance().putString("useridin", "7");
		ConfigManager.Instance().putLong("expireTime", 86400000L);
		assertEquals("7", ConfigManager.Instance().loadString("useridin"));
		assertEquals(86400000L, ConfigManager.Instance().loadLong("expireTime"));
	}
}
