/*
 * Stand-in for the statistics SDK's control types (the maker's library): the values the app names.
 */
package com.taobao.statistic;

public enum CT {
	Button, List, ListItem, Image, MenuItem, Bar, SlideShow
}
