/*
 * Serialises a set of device facts into the given output for a crash report. writeTo first adds up
 * a size from the static per-field helpers of p5.c_2, passes that total to output.u, and then
 * writes each field under the same field number. The size terms and the writes therefore have to
 * stay in step. The numeric and boolean fields come from the constructor, while model,
 * manufacturer and product are read from android.os.Build every time writeTo runs.
 */
package app.crash.report;

import android.os.Build;

import java.io.IOException;

public class DeviceInfoEncoder implements CrashReporter.Encoder {
   public final int arch;
   public final int cores;
   public final long ram;
   public final long diskSpace;
   public final boolean simulator;
   public final int state;

   @Override
   public void writeTo(p5.c_2 output) throws IOException {
      int totalSize = 0;

      int arch = this.arch;
      String modelName = Build.MODEL;
      int cores = this.cores;
      long ram = this.ram;
      long diskSpace = this.diskSpace;
      boolean simulator = this.simulator;
      int state = this.state;
      String manufacturer = Build.MANUFACTURER;
      String product = Build.PRODUCT;

      // These results are null-checked below; when manufacturer or product is null, it is left out
      // of both the size and the writes.
      p5.a_2 modelNameBytes = p5.d_2.j(modelName);
      p5.a_2 manufacturerBytes = p5.d_2.j(manufacturer);
      p5.a_2 productBytes = p5.d_2.j(product);

      // The sum must be complete before output.u is called, so any field added to the writes needs
      // a matching size term here with the same field number and value.
      totalSize += p5.c_2.c(3, arch);
      totalSize += modelNameBytes == null ? 0 : p5.c_2.b(4, modelNameBytes);
      totalSize += p5.c_2.i(5, cores);
      totalSize += p5.c_2.j(6, ram);
      totalSize += p5.c_2.j(7, diskSpace);
      totalSize += p5.c_2.a(10, simulator);
      totalSize += p5.c_2.i(12, state);
      totalSize += manufacturerBytes == null ? 0 : p5.c_2.b(13, manufacturerBytes);
      totalSize += productBytes == null ? 0 : p5.c_2.b(14, productBytes);

      output.x(9, 2);
      output.u(totalSize);
      output.s(3, arch);
      output.r(4, modelNameBytes);
      output.y(5, cores);
      output.A(6, ram);
      output.A(7, diskSpace);
      output.q(10, simulator);
      output.y(12, state);
      if (manufacturerBytes != null) {
         output.r(13, manufacturerBytes);
      }

      if (productBytes != null) {
         output.r(14, productBytes);
      }
   }


   public DeviceInfoEncoder(CrashReporter reporter, int arch, String deviceModel, int cores,
                            long ram,
                            long diskSpace, boolean simulator, int state, String manufacturer, String
            product) {


      this.arch = arch;
      this.cores = cores;
      this.ram = ram;
      this.diskSpace = diskSpace;
      this.simulator = simulator;
      this.state = state;
   }
}
