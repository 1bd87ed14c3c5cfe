/*
 * Switches the visible fragment in one container. A single transaction hides the current fragment
 * and shows the target, adding it the first time. Fragments are only hidden, never removed, so
 * each one keeps its views and state between switches.
 */
package com.app.wantoutiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/** 主界面的页面切换: 容器中只显示 fragments 中的一个 (按下标), 初始为第 0 个 */
public class MainPagerAdapter {
	private final FragmentManager fragmentManager;
	private final List<Fragment> fragments;
	private final int containerId;
	private final int count;
	/**
	 * -1 until the constructor selects page 0, so that first call is not taken as no change.
	 */
	private int currentIndex = -1;

	public MainPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int count) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.containerId = containerId;
		this.count = count;
		setCurrentIndex(0);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		// Bounds come from count, not from the list's size. Out-of-range indexes and the current
		// index do nothing.
		if (index < 0 || index >= count || index == currentIndex) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (currentIndex >= 0) {
			ft.hide(fragments.get(currentIndex));
		}
		Fragment fragment = fragments.get(index);
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(containerId, fragment);
		}
		// Allowing state loss avoids an exception when switching after the state was saved; the
		// switch may then not survive a restore.
		ft.commitAllowingStateLoss();
		currentIndex = index;
	}
}
