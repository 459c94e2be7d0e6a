// Stand-in for the crash-reporting kit handed to b.a.a.a.c.a (Crashlytics, shortened name; not served).
package com.c.a;

public class a_2 {
}
