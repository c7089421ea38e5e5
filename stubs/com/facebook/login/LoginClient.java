/*
 * Keeps only the login request code and a login request that can be written to a parcel.
 */
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.internal.e_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginClient: its login request and result codes.
 */
public class LoginClient {

    public static int R() {
        return e_2.b_2.Login.a();
    }

    /** A login request: behaviour b, permissions d, audience e, auth id g, re-request h. */
    public static class Request implements Parcelable {
        public final i b;
        public final Set<String> d;
        public final b_2 e;
        public final String authType;
        public final String applicationId;
        public final String g;
        public boolean h;

        public Request(i behavior, Set<String> permissions, b_2 audience, String authType,
                String applicationId, String authId) {
            this.b = behavior;
            this.d = permissions;
            this.e = audience;
            this.authType = authType;
            this.applicationId = applicationId;
            this.g = authId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(b.name());
            out.writeStringList(new ArrayList<>(d));
            out.writeString(e.name());
            out.writeString(authType);
            out.writeString(applicationId);
            out.writeString(g);
            out.writeInt(h ? 1 : 0);
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                i behavior = i.valueOf(in.readString());
                Set<String> permissions = new HashSet<>(in.createStringArrayList());
                Request request = new Request(behavior, permissions, b_2.valueOf(in.readString()),
                        in.readString(), in.readString(), in.readString());
                request.h = in.readInt() != 0;
                return request;
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }

    /** A login's outcome. */
    public static class Result {
        public enum b_2 {
            SUCCESS, CANCEL, ERROR
        }
    }
}
