/*
 * Describes one navigation drawer entry: its title, the Fragment or Activity it opens, its icons,
 * which toolbar icons to show, extras, an analytics event and a counter type. Items are made
 * through Builder, which is started by fromActivity or fromFragment, and build copies every
 * builder field into the item. After construction, the active-icon flag is the only field with a
 * setter.
 */
package com.obsatro.android.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obsatro.android.AnalyticsEvent;

public class DrawerItem {

	private final String sectionTitle;
	
	/**
	 * True if this section should be made the action bar title.
	 */
	private final boolean actionBarTitle;
	
	/**
	 * True if the icon to show the search settings should be shown.
	 */
	private final boolean showSearchSettingsIcon;
	
	private final Class<? extends Fragment> fragmentClass;
	private final Class<? extends Activity> activityClass;
	
	/**
	 * True if the online state should be shown.
	 */
	private final boolean showOnlineIcon;
	
	private final boolean showOwnIcon;
	
	private final boolean showSettingsIcon;

	private final int icon;
	private final int activeIcon;
	
	/**
	 * The builder does not set this flag. It starts false and changes only through
	 * useActiveIcon(boolean).
	 */
	private boolean useActiveIcon;

	/**
	 * Stored as the same Bundle the builder received, so changes to that Bundle show through
	 * getExtras.
	 */
	private Bundle mExtras;
	
	private final AnalyticsEvent eventId;

	private final CountDTO.CounterType counterType;

	/**
	 * The constructor is package-private, so code outside this package creates items only through
	 * Builder.build. The builder's showSettings feeds showSearchSettingsIcon and showOnlines feeds
	 * showOnlineIcon, while showSettingsIcon is a separate flag.
	 */
	DrawerItem(Builder builder) {
		sectionTitle = builder.sectionTitle;
		actionBarTitle = builder.actionBarTitle;
		showSearchSettingsIcon = builder.showSettings;
		fragmentClass = builder.fragmentClass;
		activityClass = builder.activityClass;
		icon = builder.icon;
		activeIcon = builder.activeIcon;
		mExtras = builder.extras;
		eventId = builder.eventId;
		counterType = builder.counterType;
		showOnlineIcon = builder.showOnlines;
		showOwnIcon = builder.showOwnIcon;
		showSettingsIcon = builder.showSettingsIcon;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public boolean isActionBarTitle() {
		return actionBarTitle;
	}

	public boolean showSearchSettingsIcon() {
		return showSearchSettingsIcon;
	}

	public boolean showOnlineIcon() {
		return showOnlineIcon;
	}
	
	public boolean showOwnIcon() {
		return showOwnIcon;
	}
	
	public boolean showSettingsIcon() {
		return showSettingsIcon;
	}

	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}

	public Class<? extends Activity> getActivityClass() {
		return activityClass;
	}

	public int getIcon() {
		return icon;
	}

	public int getActiveIcon() {
		return activeIcon;
	}
	
	/**
	 * Needs both the flag and a real active icon: with activeIcon left at its default of -1, this
	 * returns false even after useActiveIcon(true).
	 */
	public boolean useActiveIcon() {
		return useActiveIcon && activeIcon != -1;
	}

	public void useActiveIcon(boolean useActiveIcon) {
		this.useActiveIcon = useActiveIcon;
	}

	public CountDTO.CounterType getCounterType() {
		return counterType;
	}

	public Bundle getExtras() {
		return mExtras;
	}

	/**
	 * Both factories start a builder with only one target class set. The other class stays null
	 * unless its builder setter is called.
	 */
	public static Builder fromActivity(final Class<? extends Activity> activityClass) {
		return new Builder().activityClass(activityClass);
	}

	public static Builder fromFragment(final Class<? extends Fragment> fragmentClass) {
		return new Builder().fragmentClass(fragmentClass);
	}

	public AnalyticsEvent getEventId() {
		return eventId;
	}

	public static class Builder {
		/**
		 * Defaults are an empty title, -1 for both icons meaning none set, false for the flags and
		 * null for everything else.
		 */
		String sectionTitle = "";
		boolean actionBarTitle;
		boolean showSettings;
		Class<? extends Fragment> fragmentClass;
		Class<? extends Activity> activityClass;
		boolean showOnlines;
		boolean showOwnIcon;
		boolean showSettingsIcon;
		int icon = -1;
		int activeIcon = -1;
		Bundle extras;
		AnalyticsEvent eventId;
		CountDTO.CounterType counterType;

		public Builder sectionTitle(String sectionTitle) {
			this.sectionTitle = sectionTitle;
			return this;
		}
		
		public Builder actionBarTitle(boolean actionBarTitle) {
			this.actionBarTitle = actionBarTitle;
			return this;
		}
		
		public Builder showSearchSettingsIcon(boolean showSettings) {
			this.showSettings = showSettings;
			return this;
		}
		
		public Builder showOnlineIcon(boolean showOnlines) {
			this.showOnlines = showOnlines;
			return this;
		}
		
		public Builder showOwnIcon(boolean ownIcon) {
			showOwnIcon = ownIcon;
			return this;
		}
		
		public Builder showSettingsIcon(boolean settingsIcon) {
			showSettingsIcon = settingsIcon;
			return this;
		}
		
		public Builder fragmentClass(Class<? extends Fragment> fragmentClass) {
			this.fragmentClass = fragmentClass;
			return this;
		}
		
		public Builder activityClass(Class<? extends Activity> activityClass) {
			this.activityClass = activityClass;
			return this;
		}
		
		public Builder icon(int icon) {
			this.icon = icon;
			return this;
		}
		
		public Builder activeIcon(int activeIcon) {
			this.activeIcon = activeIcon;
			return this;
		}
		
		public Builder extras(Bundle extras) {
			this.extras = extras;
			return this;
		}

		public Builder eventId(AnalyticsEvent eventId) {
			this.eventId = eventId;
			return this;
		}

		public Builder counterType(CountDTO.CounterType counterType) {
			this.counterType = counterType;
			return this;
		}

		/**
		 * Each call makes a new item from the current builder values, so one builder can produce
		 * several items.
		 */
		public DrawerItem build() {
			return new DrawerItem(this);
		}
		
	}
}
