// Stand-in for the ad SDK's HTTP client (outside code): the request methods it sends.
package com.drateno.http;

public enum RequestMethod {
    GET
}
