/*
 * Integer keys under which a view's dispose-listener list and a boolean flag are stored as tags.
 */
package app.view;

public abstract class ViewTagKeys {

	public static final int listTagKey = 2131231165;
	public static final int booleanTagKey = 2131231018;
}
