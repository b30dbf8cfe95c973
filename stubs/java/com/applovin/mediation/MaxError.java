// Stand-in for an AppLovin MAX error (ad service, not available here): the stand-in never fails, so it only names the type.
package com.applovin.mediation;

public interface MaxError {
}
