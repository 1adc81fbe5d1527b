package dice;

import java.util.Random;

/**
 * Stochastic model of throws of two six-sided dice.
 */
public final class DiceDistribution {
	private Random rng = new Random();
	private final int minSum;
	private int[] weights;
	private int[] counts;
	private int rollCount = 0;
	
	/**
	 * Builds cumulative chances for sums 2 to 12. Afterwards weights[n] holds the whole-percent
	 * chance of throwing n + 2 or more.
	 */
	public DiceDistribution(int dice, int sides) {
		int sum = 0;
		minSum = 2;
		
		// triangular distribution 1 2 3 4 5 6 5 4 3 2 1
		weights = new int[11];
		for (int n = 0; n < weights.length/2 + 1; n++) {
			weights[n] = n + 1;
			sum += n + 1;
			if( weights.length-n-1 != n){ // mirror onto the other end, except for the middle
				weights[weights.length-n-1] = n + 1;
				sum += n + 1;
			}
		}

		// scale weights to parts per 10,000 to avoid rounding errors
		for (int n = 0; n < weights.length; n++)
			weights[n] = 10000 * weights[n] / sum;
		
		// accumulate from the highest sum down; round to whole percent
		for (int n = weights.length-2; n >= 0; n--) {
			// Add the neighbour before rounding it, so the running total stays in parts per
			// 10,000. The total reaches 9994, and (9994 + 50) / 100 gives 100 for sum 2.
			weights[n] += weights[n+1];
			weights[n+1] += 50;
			weights[n+1] /= 100;
		}
		
		// round the lowest sum as well
		weights[0] += 50;
		weights[0] /= 100;
		
		counts = new int[weights.length];
	}

	/**
	 * Returns the chance, in percent, of throwing the given sum or higher.
	 */
	public final int weightOf(int sum) {
		// Sums above 12 clamp to 13, one past the table, and read as 0. Sums of 2 or less read as
		// 100.
		int n = clampSum(sum) - minSum;
		if ( n >= weights.length)
			return 0;
		return weights[n];
	}

	public final int clampSum(int sum) {
		if ( sum <= minSum)
			return minSum;
		else if ( sum >= minSum + weights.length)
			return minSum + weights.length;
		else
			return sum;
	}

	/**
	 * Rolls the dice and returns the value of each die.
	 * The sum is recorded and reflected in {@link #percentOf(int)}.
	 */
	public final int[] roll() {
		// minSum doubles as the die count. With it, d works out to (2 + 11 - 1) / 2 = 6 sides.
		int[] roll = new int[minSum];
		
		// number of sides per die
		final int d = (minSum + weights.length -1) / 2;
		int sum = 0;
		for (int n = 0; n < roll.length; n++) {
			// roll one die
			roll[n] = rng.nextInt(d) + 1;
			sum += roll[n];
		}
		rollCount++;
		// Two dice sum to 2 through 12, so the index stays within 0 to 10.
		counts[sum - minSum]++;
		return roll;
	}
	
	/**
	 * Returns the percent of the given dice sum appearing in history of throws relative to the most frequent dice sum.
	 */
	public final int percentOf(int sum) {
		// Callers reach this only after a roll, so maxCount is at least 1. A sum above 12 clamps
		// to 13 and returns 0.
		int n = clampSum(sum) - minSum;
		int maxCount = 0;
		for ( int m = 0; m < counts.length; m++)
			maxCount = Math.max(maxCount, counts[m]);
		
		if ( n >= counts.length)
			return 0;
		else
			return 100 * counts[n] / maxCount;
	}

	public final int getRollCount() {
		return rollCount;
	}
	
}
