/*
 * Stand-in for the card-scanner app's open API parameters (the API is not served by any
 * registry here). The app passes it through unchanged; no option is set by its callers.
 */
package com.intsig.openapilib;

public class OpenApiParams {
}
