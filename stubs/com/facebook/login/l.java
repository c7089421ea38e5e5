package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.e_2;

import d.c.h;

/**
 * Stand-in for the Facebook SDK's login result callback: hands the result to its FacebookCallback.
 */
public class l implements e_2.a_2 {
    private final o manager;
    private final h<p> callback;

    public l(o manager, h<p> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(int resultCode, Intent data) {
        manager.e(resultCode, data, callback);
    }
}
