package compat.core.app;

/**
 * An action of the slideshow notification.
 */
public class NotificationActionCompat {
}
