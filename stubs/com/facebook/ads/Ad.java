// Stand-in for the Facebook Audience Network SDK, which is not served here: loading never fills.
package com.facebook.ads;

/** An ad of any kind. */
public interface Ad {
}
