package com.evvelio.supernova.dao

const val WIFI_TABLE = "WiFiConnectionHistory"
