package com.ralderia.beaverbuilder;

import android.util.Log;

import com.tellaren.framework.Image;
import com.tellaren.framework.Uge;

public class ToyList {

	/**
	 * MAX_PARTS caps toyPart and toyScale, so no toyNNPos table may have more than 10 rows.
	 */
	public final static int TOY_COUNT = 9;
	public final static int MAX_PARTS = 10;

	public static String[] toyNames = null;

	public static float[][] toyPos = null;
	public static float[][] toyCase = null;
	public static String toyName = "";

	public static Image[] toyPart = null;
	public static float[] toyScale = null;

	/**
	 * toy must be 0 to TOY_COUNT-1. Any other value unloads the current parts and loads nothing,
	 * leaving toyPos null while toyCase and toyName keep their old values. toyNames must already
	 * hold an entry for toy.
	 */
	public static void load(Uge uge, int toy) {
		unLoad();
		Log.e("ToyList", "toyid " + toy);
		if (toyPart == null) {
			toyPart = new Image[MAX_PARTS];
		}
		if (toyScale == null) {
			toyScale = new float[MAX_PARTS];
		}
		toyPos = null;
		int start = 0;

		// Part images are read as consecutive resource ids from start, so ids start to
		// start+rows-1 must exist in part order.
		switch (toy) {
		case 0:
			toyPos = toy01Pos;
			toyCase = toy01Case;
			start = R.drawable.toy0801;
			break;
		case 1:
			toyPos = toy02Pos;
			toyCase = toy02Case;
			start = R.drawable.toy0201;
			break;
		case 2:
			toyPos = toy03Pos;
			toyCase = toy03Case;
			start = R.drawable.toy0301;
			break;
		case 3:
			toyPos = toy04Pos;
			toyCase = toy04Case;
			start = R.drawable.toy0401;
			break;
		case 4:
			toyPos = toy05Pos;
			toyCase = toy05Case;
			start = R.drawable.toy0501;
			break;
		case 5:
			toyPos = toy06Pos;
			toyCase = toy06Case;
			start = R.drawable.toy0601;
			break;
		case 6:
			toyPos = toy07Pos;
			toyCase = toy07Case;
			start = R.drawable.toy0701;
			break;
		case 7:
			toyPos = toy08Pos;
			toyCase = toy08Case;
			start = R.drawable.toy0101;
			break;
		case 8:
			toyPos = toy09Pos;
			toyCase = toy09Case;
			start = R.drawable.toy0901;
			break;
		}
		if (toyPos != null) {
			toyName = toyNames[toy];
			for (int i = 0; i < toyPos.length; i++) {
				toyPart[i] = uge.getGraphics().loadImage(start + i, true);
				// The scale is min(1, 420/width, 534/height), so parts only shrink. An 840x300
				// part gets 0.5, and a 300x267 part stays at 1.
				toyScale[i] = 1;
				
				// shrink the part to fit a 420x534 box
				float scale = 420 / (float) toyPart[i].getWidth();
				if( scale < toyScale[i] )
					toyScale[i] = scale;
				
				scale = 534 / (float) toyPart[i].getHeight();
				if( scale < toyScale[i] )
					toyScale[i] = scale;				
			
			}
		}
	}

	/**
	 * Every slot is disposed and nulled, so a toy with fewer parts does not keep images from the
	 * previous toy.
	 */
	private static void unLoad() {
		if (toyPart != null) {
			for (int i = 0; i < toyPart.length; i++) {
				if (toyPart[i] != null) {
					toyPart[i].dispose();
					toyPart[i] = null;
				}
			}
		}
		System.gc();
	}

	/**
	 * Pos and Case tables are parallel. Row i of each describes part i, loaded from start + i, so
	 * both must have the same length.
	 */
	private static float[][] toy01Pos = { 
		{ 226, 101 }, // bata
		{ 259, 443 }, // bateria
		{ 238, 412 }, // cabeça
			};
	private static float[][] toy01Case = { 
		{ 855, 170 }, // bata
		{ 855, 170 }, // bateria
		{ 845, 480 }, // cabeça
	};

	private static float[][] toy02Pos = { 
		{ 175, 440 }, // banana
		{ 298, 186 }, // cab
		{ 253, 135 }, // corpo
		{ 137, 546 }, // perna
		{ 80, 521 }, // canela
		{ 613, 485 }, // pata
			};
	private static float[][] toy02Case = { 
		{ 845, 240 }, // banana
		{ 845, 290 }, // cab
		{ 900, 280 }, // corpo
		{ 950, 500 }, // perna
		{ 1100, 200 }, // canela
		{ 860, 150 } // pata
	};

	private static float[][] toy03Pos = { 
		{ 20, 148 }, // bandeir
		{ 71, 561 }, // barco
		{ 443, 148 }, // banda
		{ 625, 560 }, // fish
		{ 181, 407 } // tripu
			};
	private static float[][] toy03Case = { 
		{ 845, 140 }, // bandeir
		{ 845, 190 }, // barco
		{ 885, 180 }, // banda
		{ 1100, 400 }, // fish
		{ 840, 480 } // tripu
	};

	private static float[][] toy04Pos = { 
		{ 254, 560 }, // assento
		{ 340, 385 }, // base
		{ 501, 267 }, // cuco
		{ 503, 486 }, // rodas
		{ 164, 345 } // teto
			};
	private static float[][] toy04Case = { 
		{ 1045, 340 }, // assento
		{ 865, 390 }, // base
		{ 885, 380 }, // cuco
		{ 1000, 200 }, // rodas
		{ 840, 480 } // teto
	};

	private static float[][] toy05Pos = { 
		{ 527, 162 }, // band01
		{ 68, 160 }, // band02
		{ 588, 560 }, // port
		{ 138, 563 }, // torre01
		{ 209, 587 }, // torre02
		{ 199, 478 } // torres
			};
	private static float[][] toy05Case = { 
		{ 995, 140 }, // band01
		{ 855, 140 }, // band02
		{ 885, 380 }, // port
		{ 1000, 200 }, // torre01
		{ 840, 400 }, // torre02
		{ 840, 500 } // torres
	};

	private static float[][] toy06Pos = { 
		{ 438, 316 }, // asa01
		{ 110, 256 }, // asa02
		{ 180, 268 }, // helice
		{ 268, 140 }, // cabin
		{ 278, 312 }, // carla-b
		{ 548, 498 }, // carla-f
		{ 82, 390 } // cauda
			};
	private static float[][] toy06Case = { 
		{ 995, 440 }, // asa01
		{ 955, 140 }, // asa02
		{ 1085, 280 }, // helice
		{ 1000, 500 }, // cabin
		{ 840, 200 }, // carla-b
		{ 940, 150 }, // carla-f
		{ 840, 300 } // cauda
	};

	private static float[][] toy07Pos = { 
		{ 226, 598 }, // pata1
		{ 473, 607 }, // pata2
		{ 98, 257 }, // cabeça
		{ 276, 86 }, // chifre1
		{ 38, 246 }, // chifre2
		{ 547, 278 } // corpo
			};
	private static float[][] toy07Case = { 
		{ 1015, 570 }, // pata1
		{ 855, 570 }, // pata2
		{ 845, 280 }, // cabeça
		{ 900, 400 }, // chifre1
		{ 940, 250 }, // chifre2
		{ 940, 150 } // corpo
	};

	private static float[][] toy08Pos = { 
		{ 100, 555 }, // 100 555 banana
		{ 210, 280 }, // 210 280 baobx
		{ 215, 268 }, // 215 268 basoc
		{ 399, 373 }, // 399 373 bola

	};
	private static float[][] toy08Case = { 
		{ 845, 240 },    // banana
		{ 845, 190 },   // baobx
		{ 950, 480 },   //basoc
		{ 1100, 400 },  // bola
	};

	private static float[][] toy09Pos = { 
		{ 258, 285 }, // 258 285 cabeça
		{ 163, 299 }, // 163 299 corpo
		{ 577, 301 }, // 577 301 panela
		{ 254, 157 }, // 254 157 palito
		{ 327, 357 }, // 327 357 pepita
		{ 448, 573 }, // 448 573 perna01
		{ 224, 577 }, // 224 577 perna02
		{ 349, 373 }, //349 373 rosa
			};
	private static float[][] toy09Case = { 
		{ 850, 170 },    // cabeça
		{ 1055, 170 },   //corpo
		{ 845, 280 },    // panela
		{ 900, 450 },    // palito
		{ 940, 250 },    // pepita
		{ 940, 250 },    // perna01
		{ 940, 400 },    // perna02
		{ 940, 150 },    // rosa
	};

}
