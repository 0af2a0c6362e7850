/*
 * Exposes the kotlinx serializer for Profile by delegating to its companion.
 */
package com.telririx.svxconnect.managers;

import kotlinx.serialization.KSerializer;

public final class ProfileCompanion {

    public final KSerializer<Profile> serializer() {
        return Profile.Companion.serializer();
    }
}
