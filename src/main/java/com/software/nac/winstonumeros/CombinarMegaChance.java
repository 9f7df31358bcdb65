package com.software.nac.winstonumeros;

/**
 * LigarLoto's screen for Mega Chance: every combination of five of the typed numbers.
 */
public class CombinarMegaChance extends LigarLoto {
    {
        // Instance initializers run after LigarLoto's constructor and before any lifecycle
        // callback, so onCreate already sees these values.
        tamano = 5;
        juego = "Mega Chance";
    }
}
