/*
 * Checked exception carrying a Status, with the message "code: text". The text is empty when the
 * status has none, for example "7: " for code 7.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception
{
   public final Status status;

   public StatusException(Status status)
   {
      super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
      this.status = status;
   }
}
