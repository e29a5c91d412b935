// Stand-in for Meta Audience Network (an ad service that needs its servers), called members only.
package com.facebook.ads;

public interface Ad {
}
