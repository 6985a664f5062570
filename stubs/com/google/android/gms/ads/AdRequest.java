/*
 * Stand-in for AdMob's ad request: holds the targeting that the app sets.
 */
package com.google.android.gms.ads;

import java.util.Date;

/**
 * Copies the gender and birthday from its Builder at build(), and nothing here reads them back.
 */
public final class AdRequest {

    private final int gender;
    private final Date birthday;

    private AdRequest(Builder builder) {
        this.gender = builder.gender;
        this.birthday = builder.birthday;
    }

    public static final class Builder {
        private int gender;
        private Date birthday;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
