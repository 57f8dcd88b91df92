package com.cyriro.model2

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseQuery
import com.parse.ParseUser
import com.lanvivex.parse.getOptionalString

/**
 * The app's user, stored in Parse's built-in "_User" class. Anonymous users start with no name or
 * email; linking an account or syncing a social profile fills them in.
 */
@ParseClassName("_User")
class AppUser : ParseUser() {

    var displayName: String?
        get() = getOptionalString("displayName")
        set(value) = putOrRemove("displayName", value)

    var firstName: String?
        get() = getOptionalString("firstName")
        set(value) = putOrRemove("firstName", value)

    var lastName: String?
        get() = getOptionalString("lastName")
        set(value) = putOrRemove("lastName", value)

    var avatarImageFile: ParseFile?
        get() = getParseFile("avatarImageFile")
        set(value) = putOrRemove("avatarImageFile", value)

    /**
     * Null removes the key instead of storing a null value, so the getters read null for an absent
     * field.
     */
    private fun putOrRemove(key: String, value: Any?) {
        if (value == null) remove(key) else put(key, value)
    }

    companion object {
        /**
         * The user signed in on this device, or null when there is none.
         */
        fun current(): AppUser? = ParseUser.getCurrentUser() as AppUser?

        fun createQuery(): ParseQuery<AppUser> = ParseQuery.getQuery(AppUser::class.java)
    }
}
