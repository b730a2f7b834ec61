/*
 * Turns a mail message into readable plain text. A text/plain body part is preferred, and an HTML
 * part stripped to text with Jsoup is the fallback. A sentinel string or null comes back when
 * neither applies. Each branch taken is logged under the EmailUtils tag.
 */
package kis.utils;

import android.util.Log;

import java.io.IOException;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.jsoup.Jsoup;

public class EmailUtils {

    /**
     * Input that is not a MimeMessage returns the sentinel "none valid format" unchanged. A
     * MimeMessage whose content is neither Multipart nor String returns null, so callers must
     * handle both outcomes.
     */
    public static String extractClearText(Object message) throws IOException, MessagingException {
        String result = "none valid format";


        if (message instanceof MimeMessage) {
            Log.i("EmailUtils", "MimeMessage");
            MimeMessage m = (MimeMessage) message;

            Object contentObject = m.getContent();
            if (contentObject instanceof Multipart) {
                Log.i("EmailUtils", "Multipart");
                BodyPart clearTextPart = null;
                BodyPart htmlTextPart = null;
                Multipart content = (Multipart) contentObject;
                int count = content.getCount();
                // The loop stops at the first text/plain part, while an HTML part is only
                // remembered as a fallback. For example, parts [html, plain] pick plain, and parts
                // [html1, html2] keep html2, the last one seen.
                for (int i = 0; i < count; i++) {
                    BodyPart part = content.getBodyPart(i);
                    if (part.isMimeType("text/plain")) {
                        clearTextPart = part;
                        break;
                    } else if (part.isMimeType("text/html")) {
                        htmlTextPart = part;
                    }
                }

                // A multipart with neither kind of top-level part keeps the sentinel string. Parts
                // of any other MIME type, including nested multiparts, are passed over without
                // being opened.
                if (clearTextPart != null) {
                    Log.i("EmailUtils", "clearTextPart");
                    // The cast relies on getContent returning a String for a text part.
                    result = (String) clearTextPart.getContent();
                } else if (htmlTextPart != null) {
                    Log.i("EmailUtils", "htmlTextPart");
                    String html = (String) htmlTextPart.getContent();
                    result = Jsoup.parse(html).text();
                }

            } else if (contentObject instanceof String) // a simple text message
            {
                Log.i("EmailUtils", "String");
                String stringContent = (String) contentObject;
                // Only a string body containing the word DOCTYPE is parsed as HTML and reduced to
                // its text. Any other string is returned exactly as received.
                if (stringContent.contains("DOCTYPE")) {
                    result = Jsoup.parse(stringContent).text();
                } else {
                    result = stringContent;
                }
            } else {
                Log.i("EmailUtils", "not a mime part or multipart ->" + message.toString());
                result = null;
            }
        }
        return result;
    }
}
