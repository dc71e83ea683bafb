package com.quatavia.littleacademynursery.network;

public class NetworkConstant
{

    public static final String BASE_DEMO_URL = "http://school.example/app/services/";
}
