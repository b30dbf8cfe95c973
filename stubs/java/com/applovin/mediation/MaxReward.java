// Stand-in for an AppLovin MAX reward (ad service, not available here): the game reads nothing from it.
package com.applovin.mediation;

public interface MaxReward {
}
