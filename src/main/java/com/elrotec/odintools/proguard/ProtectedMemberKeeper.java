package com.elrotec.odintools.proguard;

/**
 * Marks a class whose protected members a ProGuard configuration keeps.
 */
public interface ProtectedMemberKeeper {
}
