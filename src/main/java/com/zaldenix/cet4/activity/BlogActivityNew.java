package com.zaldenix.cet4.activity;

/**
 * The article screen that BlogListActivityNew opens; the same screen as BlogActivity.
 */
public class BlogActivityNew extends BlogActivity {
}
