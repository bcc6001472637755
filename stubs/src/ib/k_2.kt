// Stand-in for Firebase Sessions' EventGDTLogger (its encode body is private): the logger the encoder runs for.
package ib

class k_2
