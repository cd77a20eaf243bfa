package com.evvelio.supernova.dao

const val APP_TABLE = "InstalledApps"
