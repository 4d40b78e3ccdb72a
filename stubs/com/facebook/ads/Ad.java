// Stand-in for the Facebook Audience Network SDK: the served one loads its code as a dex at run time, which the JVM can't; loading never fills.
package com.facebook.ads;

/** An ad of any kind. */
public interface Ad {
}
