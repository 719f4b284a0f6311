/*
 * Declares a callback through which a fragment receives one string value.
 */
package com.s2s.skil.interface_refresh;

public interface FragmentCommunicatorClosed
{
    public void passDataToFragment(String someValue);
}
