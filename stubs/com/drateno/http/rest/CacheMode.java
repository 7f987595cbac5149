// Stand-in for the ad SDK's HTTP client (outside code): DEFAULT follows the HTTP cache headers.
package com.drateno.http.rest;

public enum CacheMode {
    DEFAULT
}
