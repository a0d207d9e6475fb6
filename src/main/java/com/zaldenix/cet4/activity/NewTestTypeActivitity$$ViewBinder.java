/*
 * Looks up the toolbar, background image and year list views by id and stores them in the target
 * activity's fields, and unbind sets those same three fields back to null.
 */
package com.zaldenix.cet4.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zaldenix.cet4.R;

public class NewTestTypeActivitity$$ViewBinder<T extends NewTestTypeActivitity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is searched for in source, then cast to the type of its target field before it is
   * assigned, with the field name passed along for error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.yearlist, "field 'yearlist'");
    target.yearlist = finder.castView(view, R.id.yearlist, "field 'yearlist'");
  }

  /**
   * Clears the bound fields so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivBg = null;
    target.yearlist = null;
  }
}
