/*
 * Writes one string identifier, taken from identifier.b with null replaced by an empty string, as
 * field 1. Its precomputed size is passed to output.u before the field itself is written.
 */
package app.crash.report;

import java.io.IOException;

public class IdentifierEncoder implements CrashReporter.Encoder {
   public final d1.e_2 identifier;

   @Override
   public void writeTo(p5.c_2 output) throws IOException {
      int totalSize = 0;


      String id = (String) this.identifier.b;

      p5.a_2 idBytes = p5.a_2.a(id == null ? "" : id);
      p5.d_2.j(null);
      p5.d_2.j(null);

      totalSize += p5.c_2.b(1, idBytes);

      output.x(6, 2);
      output.u(totalSize);
      output.r(1, idBytes);
   }

   public IdentifierEncoder(CrashReporter reporter, d1.e_2 identifier) {
      this.identifier = identifier;
   }
}
