/*
 * Holds the profile details Gson parses from the reply's data object, with all values kept as
 * strings.
 */
package com.quatavia.littleacademynursery.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProfileData {

    /**
     * The first and last names come from separate keys and are never joined here, so callers that
     * combine them must handle either one being null.
     */
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as a string rather than a number, so leading zeros, spaces or a plus sign stay exactly
     * as the reply sent them.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * The two address lines map to address1 and address2, and either one may be null when the
     * reply omits it.
     */
    @SerializedName("address1")
    @Expose
    private String address1;
    @SerializedName("address2")
    @Expose
    private String address2;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * The postcode is a plain string, and nothing here checks its format against the country.
     */
    @SerializedName("postcode")
    @Expose
    private String postcode;
    /**
     * The status is stored as the raw string from the reply, and nothing here restricts its
     * values.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Gson builds one GetProfileAssociatedTo for each element of the associatedTo array. The
     * getter returns that list as built, or null if the key is absent.
     */
    @SerializedName("associatedTo")
    @Expose
    private List<GetProfileAssociatedTo> associatedTo;

    /**
     * @return The firstname
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * @return The lastname
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return The mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @return The address1
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * @return The address2
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return The postcode
     */
    public String getPostcode() {
        return postcode;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The associatedTo
     */
    public List<GetProfileAssociatedTo> getAssociatedTo() {
        return associatedTo;
    }

}
