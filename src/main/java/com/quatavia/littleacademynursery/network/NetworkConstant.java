/*
 * Reads the service base URL once, at class load, from the nursery.baseUrl system property, and
 * falls back to a built-in default when the property is not set.
 */
package com.quatavia.littleacademynursery.network;

public class NetworkConstant
{

    public static final String BASE_DEMO_URL = System.getProperty("nursery.baseUrl", "http://school.example/app/services/");
}
