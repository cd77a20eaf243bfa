package com.evvelio.supernova.dto.api.network

private const val BASE_URL = "https://backend.example/" // server port 443 by default
