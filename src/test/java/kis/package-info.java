/** One sandbox for all tests (the JNI library loads once), on the JVM's own TLS, which GreenMail needs. */
@ConscryptMode(ConscryptMode.Mode.OFF)
package kis;

import org.robolectric.annotation.ConscryptMode;
