// Stand-in for the Drive client's HTTP transport: the local Drive replacement sends nothing.
package com.google.a.a.c;

public class v {
}
