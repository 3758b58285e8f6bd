/*
 * Visitor address whose toString joins city, state and country.
 */
package com.minomex.www.carchat.Models.Visitor;

import android.text.TextUtils;

public class Address {
    public String address;
    public String city;
    public String state;
    public String country;
    public String ip;

    @Override
    public String toString () {
        // Null or empty parts are skipped: city "Springfield", no state and country "US" give
        // "Springfield, US". With no country a trailing ", " remains. address and ip are never
        // used.
        String companyOrganizationName = "";

        if (!TextUtils.isEmpty(city))
            companyOrganizationName = city + ", ";

        if (!TextUtils.isEmpty(state))
            companyOrganizationName += state + ", ";

        if (!TextUtils.isEmpty(country))
            companyOrganizationName += country;

        return companyOrganizationName;
    }
}
