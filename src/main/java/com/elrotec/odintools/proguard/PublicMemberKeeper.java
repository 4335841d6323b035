package com.elrotec.odintools.proguard;

/**
 * Marks a class whose public members a ProGuard configuration keeps.
 */
public interface PublicMemberKeeper {
}
