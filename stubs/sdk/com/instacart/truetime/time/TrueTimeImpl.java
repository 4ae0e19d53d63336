// Stand-in for TrueTime's TrueTimeImpl (NTP-corrected time), which no registry serves. The app only
// holds a reference of this type and calls none of its members.
package com.instacart.truetime.time;

public class TrueTimeImpl {
}
