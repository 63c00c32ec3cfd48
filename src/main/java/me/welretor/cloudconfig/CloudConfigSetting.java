package me.welretor.cloudconfig;

/**
 * The cloud config settings the app reads; each is a key of the cloud config file.
 */
public enum CloudConfigSetting {
    ENABLE_MY_AGENDA,
    USE_AGENDA_FOR_MYAGENDA,
    WAITLIST_ENABLED,
    ENABLE_SESSION_RECOMMENDATION
}
