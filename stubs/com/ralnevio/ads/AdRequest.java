// Stand-in for the ad service's client, which this project does not hold: see README.
package com.ralnevio.ads;

public class AdRequest {
}
