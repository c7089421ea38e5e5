package com.facebook.share;

/**
 * Stand-in for the Facebook SDK's Sharer.Result: {@code a} the id of the post made.
 */
public class a_2 {
    public final String a;

    public a_2(String postId) {
        this.a = postId;
    }

    @Override
    public String toString() {
        return "{Sharer.Result postId:" + a + "}";
    }
}
