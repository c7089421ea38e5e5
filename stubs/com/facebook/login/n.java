package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.e_2;

/**
 * Stand-in for the Facebook SDK's app-wide login result callback: the result still signs the user
 * in when no FacebookCallback was registered.
 */
public class n implements e_2.a_2 {
    private final o manager;

    public n(o manager) {
        this.manager = manager;
    }

    @Override
    public void a(int resultCode, Intent data) {
        manager.e(resultCode, data, null);
    }
}
