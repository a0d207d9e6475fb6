package com.zaldenix.cet4.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zaldenix.cet4.R;
import com.zaldenix.cet4.activity.protocol.blog.BlogContent;

/**
 * 资讯正文: shows the article the list put into DataManager.blogContent.
 */
public class BlogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog);
		initTitleBar("资讯");
		BlogContent blog = DataManager.Instance().blogContent;
		((TextView) findViewById(R.id.blog_subject)).setText(blog.subject);
		((TextView) findViewById(R.id.blog_time)).setText(blog.dateline);
		((TextView) findViewById(R.id.blog_message)).setText(
				Html.fromHtml(blog.message == null ? "" : blog.message));
	}
}
