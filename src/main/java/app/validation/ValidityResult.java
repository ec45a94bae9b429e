/*
 * Records whether something passed validation. It starts out valid with no error, and markInvalid
 * switches it to invalid and stores the error. toString prints the flag and appends the error only
 * when the result is invalid.
 */
package app.validation;

import com.ironsource.mediationsdk.logger.IronSourceError;

public final class ValidityResult {

    public boolean valid;
    public IronSourceError error;

    public ValidityResult() {
        this.valid = true;
        this.error = null;
    }

    /**
     * There is no way back to valid. Repeated calls overwrite the stored error.
     */
    public final void markInvalid(IronSourceError error) {
        this.valid = false;
        this.error = error;
    }

    @Override
    public final String toString() {
        // Gives "valid:true", or "valid:false, IronSourceError:" followed by the error, which
        // prints as null if none was stored.
        if (valid) {
            StringBuilder sb = new StringBuilder();
            sb.append("valid:");
            sb.append(valid);
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("valid:");
        sb2.append(valid);
        sb2.append(", IronSourceError:");
        sb2.append(error);
        return sb2.toString();
    }
}
