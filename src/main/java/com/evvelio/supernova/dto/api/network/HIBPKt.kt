package com.evvelio.supernova.dto.api.network

/**
 * Endpoint paths start with "/", so only scheme, host and port count.
 */
private const val BASE_URL = "https://backend.example:7000/"
