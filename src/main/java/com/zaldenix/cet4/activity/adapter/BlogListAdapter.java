package com.zaldenix.cet4.activity.adapter;

import android.content.Context;

import com.zaldenix.cet4.activity.protocol.blog.BlogContent;

import java.util.ArrayList;

/**
 * The articles of the information lists: subject and date. addList skips articles already
 * shown (same blogid), since the lists hand it their whole list again after a refresh.
 */
public class BlogListAdapter extends TwoLineAdapter<BlogContent> {

	public BlogListAdapter(Context context) {
		super(context, new ArrayList<BlogContent>());
	}

	@Override
	public void addList(ArrayList<BlogContent> list) {
		if (list == null) {
			return;
		}
		for (BlogContent blog : list) {
			boolean shown = false;
			for (BlogContent old : mList) {
				shown = shown || old == blog || (old.blogid != null && old.blogid.equals(blog.blogid));
			}
			if (!shown) {
				mList.add(blog);
			}
		}
	}

	@Override
	protected String title(BlogContent item) {
		return item.subject;
	}

	@Override
	protected String detail(BlogContent item) {
		return item.dateline;
	}
}
