/*
 * Extends TabHost so that each tab shows a support Fragment in a container the caller chooses,
 * instead of a content view. setup must run first to record the context, fragment manager and
 * container id and to take over the tab-change callback. addTab records a TabInfo for each tab.
 * onTabChanged then, in one transaction, creates the chosen tab's fragment on first use or shows
 * it again, and hides every other visible fragment. A caller's own tab-change listener is kept
 * aside and called after each switch.
 */
package com.belvitra.website.moudle.me.collect.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * A TabHost whose tabs are support fragments. The layout holds the usual android:id/tabs and
 * android:id/tabcontent, and the fragments are placed in the container given to setup. A fragment
 * is made the first time its tab is chosen and is then only hidden and shown again, so each tab
 * keeps its list while the user switches between them.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	/**
	 * One entry per added tab, in the order added; onTabChanged scans it to find the chosen tag.
	 */
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	/**
	 * The caller's listener, called after each switch; TabHost itself has this host registered as
	 * its listener.
	 */
	private TabHost.OnTabChangeListener mOnTabChangeListener;
	/** The tab whose fragment shows, null until the first one is shown. */
	private String mLastTabId;

	/**
	 * Holds what is needed to create a tab's fragment later. fragment stays null until the tab is
	 * first shown, unless the manager restored it.
	 */
	static final class TabInfo {
		private final String tag;
		private final Class<?> clss;
		private final Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/** The tab widget needs a content view for each tab; the fragments live elsewhere. */
	static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		public DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			// A blank view of no minimum size, so TabHost's own content area takes up no room.
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public FragmentTabHost(Context context) {
		super(context, null);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before addTab. containerId is the view that holds the tab fragments.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		// super.setup looks up the standard tabs and tabcontent views that addTab relies on.
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// Goes through super because this class's override only stores the listener; this call
		// makes TabHost report changes to onTabChanged.
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		// The tab's content is a blank view from DummyTabFactory, because the real page is the
		// fragment.
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		// After a restart the fragment manager has already brought the fragment back.
		info.fragment = mFragmentManager.findFragmentByTag(tag);
		mTabs.add(info);
		TabWidget tabWidget = getTabWidget();
		// The counts taken before addTab, compared with those after it, show whether the indicator
		// went into the widget or onto the host.
		int tabCount = tabWidget.getTabCount();
		int childCount = getChildCount();
		addTab(tabSpec);
		// A TabHost that leaves the indicator as a child of the host itself (as the test host's
		// does) gets it moved into the tab row, where a tap on it selects its tab.
		if (tabWidget.getTabCount() == tabCount && getChildCount() > childCount) {
			View indicator = getChildAt(getChildCount() - 1);
			removeView(indicator);
			// A width of 0 with weight 1 shares the row equally among all indicators.
			indicator.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
			tabWidget.addView(indicator);
		}
		if (mLastTabId == null && getCurrentTabTag() != null) {
			// The first tab added is the current one: its fragment is shown now.
			onTabChanged(getCurrentTabTag());
		} else if (info.fragment != null && !tag.equals(getCurrentTabTag()) && !info.fragment.isHidden()) {
			// A restored fragment for a tab that is not current is hidden, so only the current
			// tab's page is visible.
			mFragmentManager.beginTransaction().hide(info.fragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		for (TabInfo info : mTabs) {
			if (info.tag.equals(tabId)) {
				if (info.fragment == null) {
					// The fragment is built from the class name and args and added under the tab's
					// tag, which is what findFragmentByTag in addTab looks up after a restart.
					info.fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
					ft.add(mContainerId, info.fragment, info.tag);
				} else {
					ft.show(info.fragment);
				}
			} else if (info.fragment != null && !info.fragment.isHidden()) {
				ft.hide(info.fragment);
			}
		}
		// commitAllowingStateLoss lets a switch that happens after state has been saved go through
		// instead of throwing, but that change is not kept in the saved state.
		ft.commitAllowingStateLoss();
		// Once this is set, addTab no longer switches tabs by itself.
		mLastTabId = tabId;
		// Marks the chosen indicator as selected (its title and line turn orange).
		getTabWidget().setCurrentTab(getCurrentTab());
		// The caller hears about the change only after the fragments have been swapped.
		if (mOnTabChangeListener != null) {
			mOnTabChangeListener.onTabChanged(tabId);
		}
	}
}
