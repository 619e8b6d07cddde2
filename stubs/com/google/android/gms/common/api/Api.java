/*
 * Stand-in for Google Play services' Api token (com.google.android.gms.common.api.Api): names an
 * API that a GoogleApiClient connects to.
 */
package com.google.android.gms.common.api;

public final class Api {
}
