/*
 * Shows one formatted line on the home layout, filled from the runtime's processor count and the
 * busy share that cpuBusy computes from the kernel's aggregate counters.
 */
package com.dd.batterystats;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU statistics: the number of cores and the share of time the CPU has been busy since boot.
 */
public class HomeActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		TextView cpu = (TextView) findViewById(R.id.cpu);
		cpu.setText(getString(R.string.cpu, Runtime.getRuntime().availableProcessors(), cpuBusy()));
	}

	/**
	 * Reads the first "cpu" line of /proc/stat: user, nice, system, idle, iowait, irq, softirq and
	 * steal time. Busy is everything but idle and iowait, in percent; -1 when the file can't be read.
	 */
	static int cpuBusy() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
			String[] fields = reader.readLine().trim().split("\\s+");
			long total = 0;
			// Fields 1 to 8 hold the eight counters; field 0 is the "cpu" label.
			for (int i = 1; i <= 8; i++) {
				total += Long.parseLong(fields[i]);
			}
			long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
			// Example: counters summing to 1000 with idle 700 and iowait 50 give 100 * 250 / 1000
			// = 25; multiplying before dividing keeps whole-percent precision.
			return (int) (100 * (total - idle) / total);
		} catch (IOException e) {
			return -1;
		}
	}
}
