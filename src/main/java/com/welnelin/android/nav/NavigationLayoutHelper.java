/*
 * Keeps fragments by key and shows one of them at a time in a container. registerFragment must run
 * for a key before switchFragment can show it. The first switch to a key adds its fragment with
 * the key as tag; later switches find it by tag, hide all fragments and show it. currentKey and
 * currentFragment remember the last switch, so switching again to the fragment already shown does
 * nothing.
 */
package com.welnelin.android.nav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;

public class NavigationLayoutHelper {

    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public String currentKey;
    /**
     * Registering a key again replaces its fragment, so getFragmentCount counts distinct keys.
     */
    public HashMap<String, Fragment> fragments = new HashMap<>();
    public int containerId;

    public NavigationLayoutHelper(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    public int getFragmentCount() {
        return fragments != null ? fragments.size() : 0;
    }

    public void registerFragment(String key, Fragment fragment, Bundle bundle) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragments.put(key, fragment);
    }

    /**
     * Hides the shown fragments and adds the target in one back-stack transaction, so back undoes
     * both. The target is added only if it is not already added.
     */
    public final void addFragmentToContainer(String key, Fragment fragment, Bundle bundle) {
        List<Fragment> historyFragments = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (historyFragments != null && !historyFragments.isEmpty()) {
            // For an already added target, the hides go into a separate transaction that is
            // committed at once; otherwise they share the transaction that adds the target.
            FragmentTransaction historyTransaction = fragment.isAdded() ? fragmentManager.beginTransaction() : transaction;
            for (Fragment f : historyFragments) {
                if (!f.isHidden()) {
                    historyTransaction.hide(f);
                }
            }
            if (historyTransaction != transaction) {
                historyTransaction.commitAllowingStateLoss();
            }
        }
        // A fragment already held under the same tag is removed in the same transaction as the
        // add.
        Fragment targetFragment = fragmentManager.findFragmentByTag(key);
        if (targetFragment != null) {
            transaction.remove(targetFragment);
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // 目标Fragment尚未添加时才加入容器
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, key);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            // Runs the commit at once, so a later findFragmentByTag(key) in switchFragment finds
            // the fragment.
            fragmentManager.executePendingTransactions();
        }
    }

    public void switchFragment(String key, Bundle arguments) {
        // Set before any check, so getCurrentKey returns this key even when nothing is registered
        // for it.
        this.currentKey = key;
        Fragment targetFragment = fragmentManager.findFragmentByTag(key);
        if (targetFragment == null) {
            targetFragment = fragments.get(key);
            if (targetFragment == null) {
                return;
            }
            addFragmentToContainer(key, targetFragment, arguments);
        } else {
            if (currentFragment != null && currentFragment == targetFragment) {
                return;
            }
            List<Fragment> historyFragments = fragmentManager.getFragments();
            if (historyFragments != null && !historyFragments.isEmpty()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hides every fragment the manager holds, including the target; the show later in
                // the same transaction makes the target visible.
                for (Fragment f : historyFragments) {
                    transaction.hide(f);
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (arguments != null) {
                    targetFragment.setArguments(arguments);
                }
                transaction.show(targetFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        // Set even when the manager holds no fragments and no transaction ran.
        currentFragment = targetFragment;
    }
}
